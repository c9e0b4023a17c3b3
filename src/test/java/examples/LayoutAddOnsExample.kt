/*
 * Exercises every add-on inside one run() and prints results instead of asserting, so the printed
 * output is what shows whether they worked. The sections share one resolver, one Div2View with id
 * card, and one DivItem that declares the log extension. The image section blocks on a latch until
 * both loads have reported. The file-level suppression lets the code reach declarations that are
 * otherwise invisible from this package.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package examples

import android.graphics.*
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.imageloading.ImageLoaderProvider
import app.layout.*
import app.template.field.*
import app.ui.template.*
import com.yandex.div.core.view2.*
import com.yandex.div.core.view2.divs.widgets.DivInputView
import com.yandex.div.internal.widget.c_2
import com.yandex.div.internal.widget.indicator.b_2
import com.yandex.div.internal.widget.indicator.c_2 as Shape
import com.yandex.div.internal.widget.slider.b_2 as TextStyle
import cursor.firstOffset
import div.extension.*
import div.graphics.Colormap
import div.view.helpers.*
import dorrarix.*
import drawable.scale.ScaledDrawable
import expressions.*
import image.ResolvingImageLoader
import app.coroutines.CoroutineDispatchers
import imageloading.ImageCallback
import indicator.IndicatorParams
import indicator.drawing.createDrawer
import kotlinx.coroutines.*
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import parsing.JsonParsers
import serialization.*
import slider.SliderTextDrawable
import templates.*
import ui.div.DorraRixHolder
import ui.state.*
import ui.style.*

/**
 * Drives each layout add-on through the layout runtime's stand-in (stubs/) and prints what it did.
 * Not in the normal test run: mvn -B test -Dtest=LayoutAddOnsExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class LayoutAddOnsExample {
    private val context = RuntimeEnvironment.getApplication()
    private val resolver = ExpressionResolver()
    private val divView = Div2View(context, "card")
    private val div = DivItem(listOf("log"))

    @Test
    fun run() {
        // Extension hooks, actions and view helpers.
        val handler = object : DivExtensionHandler {
            // orEmpty makes a div without extensions match nothing instead of throwing.
            override fun matches(div: DivItem) = "log" in div.extensions.orEmpty()
            override fun bindView(dorraRix: Div2View, expressionResolver: ExpressionResolver, view: View, div: DivItem) = println("bound")
            override fun unbindView(dorraRix: Div2View, expressionResolver: ExpressionResolver, view: View, div: DivItem) = println("unbound")
        }
        // All four hooks are called, but only bind and unbind print, because the handler overrides
        // just those two and takes the interface's default for the others.
        DivExtensionController(listOf(handler)).run {
            notifyPreprocess(div, resolver); notifyBeforeBindView(divView, resolver, divView, div)
            notifyBindView(divView, resolver, divView, div); notifyUnbindView(divView, resolver, divView, div)
        }
        // Stores "Hi" under title in the shared resolver, and the later print reads it back.
        SetVariableActionHandler().handleAction(null, n2_2.v_2(s2_2(Expression.constant("title"), Expression.constant("Hi"))), divView, resolver)
        // The anchor is tagged hint and added to divView, so the two TooltipActionHandler calls
        // that use hint as their id have a view to find. The keys of shown are printed between the
        // n2_2.a_2 call and the n2_2.b_2 call.
        val anchor = View(context).apply { tag = "hint" }.also(divView::addView)
        TooltipActionHandler().handleAction("hint", n2_2.a_2(n2_2.Tooltip()), divView, resolver)
        println("title ${resolver["title"]}, tooltips ${divView.viewComponent.i().shown.keys}")
        TooltipActionHandler().handleAction("hint", n2_2.b_2(n2_2.Tooltip()), divView, resolver)
        // The errors are read back through viewComponent using the same card id that the Div2View
        // was created with.
        divView.logError(IllegalStateException("broken")); divView.logWarning(IllegalStateException("odd"))
        println("errors ${divView.viewComponent.a().a("card", null).errors}, typed ${rf.g(Expression.constant(7L)).evaluateDouble(resolver)}")
        // Both keyboard helpers are only called, with nothing checked, so they just need to run
        // without throwing.
        DivInputView(context).showKeyboard(); anchor.hideKeyboard()

        // Images: a file, then a missing divkit asset, through the provider's loader; the suspend loader.
        val png = kotlin.io.path.createTempFile(suffix = ".png").toFile()
        // A real 2x2 PNG is written to a temp file, so loading its file URI has an image to
        // decode.
        png.outputStream().use { Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The count of 2 matches the two loadImage calls. Each call ends in onSuccess or onError,
        // and each of those counts down once, so await returns only after the file load and the
        // missing asset load have both reported.
        val done = java.util.concurrent.CountDownLatch(2)
        val callback = object : ImageCallback {
            override fun onSuccess(image: Bitmap) = println("image ${image.width}x${image.height}").also { done.countDown() }
            override fun onError() = println("no image").also { done.countDown() }
        }
        ResolvingImageLoader(ImageLoaderProvider.getImageLoader(context)).run {
            loadImage(png.toURI().toString(), callback); loadImage("divkit-asset://missing.png", callback)
        }
        done.await()
        val io = CoroutineDispatchers(io = Dispatchers.IO)
        // The suspend loader gets Dispatchers.IO as its io dispatcher and is waited on with
        // runBlocking.
        println("drawable ${runBlocking { image.loader.ImageLoader(context, io).loadImage(png.toURI().toString()) }}")

        // Templates by id and template JSON.
        val blue = FillTemplate.Solid(SolidFillTemplate(Expression.parse("#0000FF", JsonParsers::color)!!))
        // Templates are looked up by id through an InMemoryTemplateCache placed in front of the
        // map, so the JSON type blue resolves to the solid fill parsed from "#0000FF".
        val parsing = ParsingContext(CachedTemplateProvider(InMemoryTemplateCache(), TemplateProvider.fromMap(mapOf("blue" to blue))))
        val shapes = ShapeJsonConverter(ParsingComponents.component)
        println("fill ${shapes.serialize(parsing, shapes.deserialize(parsing, JSONObject("""{"type": "blue"}""")))}")
        val relative = """{"type": "relative", "value": 0.5}"""
        // The gradient mixes a relative centre given as a number, a color given as the expression
        // "@{c}", and a relative radius given as the keyword nearest_side.
        val gradient = """{"center_x": $relative, "center_y": $relative, "colors": ["@{c}"], "radius": {"type": "relative", "value": "nearest_side"}}"""
        println(RadialGradientTemplate.parse(parsing, JSONObject(gradient)).toJson())
        println(SizeVariable.parse(parsing, JSONObject("""{"name": "w", "weight": 1}""")).toJson())
        val user = VariableTemplate.StrValue(FieldConverter.convert(TemplateField.ReferenceField(false, "user"), true))
        // A reference field named user is converted and then serialized together with the JSON
        // {"user": "Ann"}.
        println(DivTemplateSerializer(ParsingComponents.component).serializeTemplate(parsing, user, JSONObject("""{"user": "Ann"}""")))

        // Drawing: indicator items and background, slider text, a scaled drawable.
        val canvas = Canvas(Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888))
        val item = b_2.b_3(8f, 4f, 2f)
        // The same item goes into the indicator params and into the drawItem call at (10, 10) on
        // the 100x20 canvas.
        createDrawer(IndicatorParams(Shape.b_2(Color.LTGRAY, item, Color.DKGRAY, 1f))).run {
            drawInRect(canvas, RectF(0f, 0f, 100f, 20f)); drawItem(canvas, 10f, 10f, item, Color.RED, 1f, Color.BLACK)
        }
        createDrawer(IndicatorParams(Shape.a_2(Color.LTGRAY))).drawItem(canvas, 30f, 10f, b_2.a_2(4f), Color.RED, 0f, 0)
        // The slider text gets bounds of 40x20 before drawing. Its intrinsic size is printed,
        // along with the intrinsic height of a ScaledDrawable that wraps it at factor 2.
        val text = SliderTextDrawable(TextStyle(12f, Typeface.DEFAULT, 0f, 2f, Color.BLACK)).apply { setText("50%"); setBounds(0, 0, 40, 20); draw(canvas) }
        println("slider text ${text.intrinsicWidth}x${text.intrinsicHeight}, scaled ${ScaledDrawable(text, 2f).apply { draw(canvas) }.intrinsicHeight}")

        // View state.
        val state = PollingResult()
        // One PollingResult collects state from both the pager listener, with page 1 selected, and
        // the gallery scroll listener, and each state is read back by its id.
        PageSelectionListener("pager", state).onPageSelected(1)
        val list = RecyclerView(context).apply { layoutManager = ListLayoutManager(this) }
        ScrollPositionListener("gallery", state, list.layoutManager as ListLayoutManager).onScrolled(list, 0, 0)
        // State set at the root of card c is read back with the path "/".
        println("${state.getBlockState("pager")} ${state.getBlockState("gallery")} ${CardStateCache().apply { setRootState("c", "open") }.getState("c", "/")}")

        // Values and contracts.
        val params = LayoutParamsUtils.copyLayoutParams(c_2(0, 0), c_2(10, 20).apply { p(1f) }) as c_2
        println("params ${params.width}x${params.height} ${params.f()}; ${ShadowData(1f, 2f, 4f, Color.BLACK)} ${VerticalAlignment.TOP} ${AlignmentMode.CENTER} " +
            "${Colormap(intArrayOf(Color.RED)) == Colormap(intArrayOf(Color.RED))} ${ItemsHolderImpl().apply { items = listOf(1) }.items} ${Page.EMPTY.firstOffset()}")
        DorraRixHolder(divView)
        // The drawer only prints, so any call reaching it from the host's onSizeChanged,
        // invalidateBorder or releaseBorder, none of which are overridden here, shows up as a
        // border line.
        val border = object : BorderDrawer {
            override fun setSize(width: Int, height: Int) = println("border ${width}x$height")
            override fun invalidate() = println("border redrawn")
            override fun release() = println("border released")
        }
        val host = object : DivBorderHost {
            override fun getDivBorderDrawer() = border
            override fun getNeedClipping() = false
            override fun setNeedClipping(needClipping: Boolean) = Unit
            override fun isDrawing() = false
            override fun setDrawing(drawing: Boolean) = Unit
            override fun bindView(bindingContext: a_2, data: DivItem, view: View) = Unit
        }
        host.onSizeChanged(40, 20); host.invalidateBorder(); host.releaseBorder()
    }
}
