#!/usr/bin/env bash
# generate-sources: unpacks the AARs that Maven copied to target/aar, compiles the app's and
# the libraries' resources with Debian's aapt into R.java and target/resources.ap_ (which
# Robolectric loads), and copies src/main/java less build/excluded.txt into target/src-filtered.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. AARs: classes (and bundled jars) into target/classes, res/ into target/aar/<name>/.
mkdir -p $T/classes
S=() ; P=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*'
    # Kotlin finds the libraries' top-level functions through their module files.
    [ -f "$dir/classes.jar" ] && { unzip -q -o "$dir/classes.jar" 'META-INF/*.kotlin_module' -d $T/classes || true; }
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes -x 'META-INF/*'; done
    [ -d "$dir/res" ] && python3 build/fixres.py "$dir/res"
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ]; then
    S+=(-S "$dir/res")
    P+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done

# 2. Resources: R.java for the app's packages and each library's, and the resource APK.
R=$T/generated-sources/r
rm -rf $R; mkdir -p $R
APP_PACKAGES=$(sed '/^#/d' build/r-packages.txt | tr '\n' ':')
EXTRA=$(IFS=:; echo "${APP_PACKAGES}${P[*]}")
# This aapt has no navigation resource type: the graphs go in as xml resources, and each R gets a
# navigation class that names their ids.
RES=$T/res-app
rm -rf $RES; cp -r src/main/res $RES
if [ -d $RES/navigation ]; then mkdir -p $RES/xml; mv $RES/navigation/*.xml $RES/xml/; rmdir $RES/navigation; fi
aapt package -f -m --auto-add-overlay -J $R -M src/main/AndroidManifest.xml -S $RES "${S[@]}" \
  -I $FRAMEWORK --extra-packages "$EXTRA" -F $T/resources.ap_
[ -d src/main/res/navigation ] && python3 - $R src/main/res/navigation <<'PY'
import os, re, sys
names = {f[:-4] for f in os.listdir(sys.argv[2]) if f.endswith('.xml')}
for root, _, files in os.walk(sys.argv[1]):
    if 'R.java' not in files: continue
    p = os.path.join(root, 'R.java'); s = open(p).read()
    xml = re.search(r'public static final class xml \{(.*?)\n    \}', s, re.S).group(1)
    ids = [l for l in xml.split('\n') if re.search(r'int (%s)=' % '|'.join(names), l)]
    i = s.rstrip().rindex('}')
    open(p, 'w').write(s[:i] + '    public static final class navigation {\n' + '\n'.join(ids) + '\n    }\n}\n')
PY
# core's ColorStateListItem_android_lStar (API 31) was dropped from the res: its compat
# inflater reads the same float from the library's own lStar attribute.
find $R -name R.java -exec sed -i -E \
  's/^(\s*public static final int ColorStateListItem_lStar\s*=\s*([0-9]+);)/\1 public static final int ColorStateListItem_android_lStar=\2;/' {} +

# 3. Robolectric's resource config (binary resources from the APK).
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.yandex.pay.inapps
PROPS

# 4. The sources in the build: src/main/java less the files listed in build/excluded.txt.
F=$T/src-filtered
rm -rf $F; cp -r src/main/java $F
sed '/^#/d' build/excluded.txt | sed 's#^src/main/java/##' | while read -r f; do
  [ -n "$f" ] && rm -f "$F/$f"
done

# 5. View-binding classes for the layouts that the sources bind.
python3 build/viewbinding.py src/main/res $R com.yandex.pay.inapps $F stubs
