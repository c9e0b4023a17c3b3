#!/usr/bin/env bash
# Compiles the Kotlin (and reads the Java) sources of the given folders with the embeddable
# Kotlin compiler, its kotlinx-serialization and parcelize plugins, into the output folder.
# Usage: build/kotlinc.sh OUT CLASSPATH_FILE SRC_DIR...
set -euo pipefail
cd "$(dirname "$0")/.."
out=$1; cpfile=$2; shift 2
dirs=(); for d in "$@"; do [ -d "$d" ] && dirs+=("$d"); done; set -- "${dirs[@]}"
K=target/kotlinc
[ -n "$(find "$@" -name '*.kt' 2>/dev/null | head -1)" ] || exit 0
cp="target/classes:$(cat "$cpfile")"
[ "$out" = target/classes ] || cp="$out:$cp"
# Tests see the internal declarations of the main sources.
friend=(); [ "$out" = target/test-classes ] && friend=(-Xfriend-paths=target/classes)
mkdir -p "$out"
exec java -Xmx3g -Xss8m -cp "$(ls $K/kotlin-compiler-embeddable-*.jar $K/kotlin-stdlib-*.jar $K/kotlin-script-runtime-*.jar \
  $K/kotlin-reflect-*.jar $K/kotlin-daemon-embeddable-*.jar $K/trove4j-*.jar $K/kotlinx-coroutines-core-jvm-*.jar $K/annotations-*.jar | tr '\n' ':')" \
  org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -d "$out" -classpath "$cp" -jvm-target 17 -no-stdlib -no-reflect -nowarn -Xno-call-assertions -Xno-param-assertions \
  -Xplugin="$(ls $K/kotlin-serialization-compiler-plugin-embeddable-*.jar)" \
  -Xplugin="$(ls $K/kotlin-parcelize-compiler-*.jar)" ${friend[@]+"${friend[@]}"} \
  "$@"
