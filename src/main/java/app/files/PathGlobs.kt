@file:JvmName("PathGlobs")
@file:JvmMultifileClass

package app.files

import java.nio.file.Files
import java.nio.file.Path

/** Lists the entries of this directory that match [glob]. */
fun Path.listGlob(glob: String = "*"): List<Path> =
    Files.newDirectoryStream(this, glob).use { it.toList() }
