#!/usr/bin/env bash
# Developer helper: compiles src/main/java less a given exclusion list in seconds, to see what stops the cycle of
# references from compiling. Needs one `mvn -o compile` first (for the libraries' classes and R in target/classes).
# Usage: tools/fastcompile.sh [exclusion list]   (default: only the "left out for good" part of tools/excluded.txt)
# Errors: target/fast/kotlin-errors.txt and target/fast/java-errors.txt
set -u
cd "$(dirname "$0")/.."
F=target/fast
rm -rf "$F"; mkdir -p "$F/src" "$F/kout" "$F/jout"
if [ $# -ge 1 ]; then sed 's/ *#.*//' "$1"; else sed -n '/^## Left out for good/,/^## Not compiling yet/p' tools/excluded.txt | grep -v '^#' | sed 's/ *#.*//'; fi | grep . > "$F/excluded"
(cd src/main/java && find . -type f | sed 's|^\./||' | grep -vxFf "../../../$F/excluded") > "$F/list"
tar -C src/main/java -cf - -T "$F/list" | tar -C "$F/src" -xf -
cp -r stubs/* "$F/src/"
cp -r target/bindings-all/* "$F/src/" 2>/dev/null
mvn -q -B -o dependency:build-classpath -Dmdep.outputFile="$F/cp" >/dev/null
CP="target/classes:$(tr ':' '\n' < "$F/cp" | grep -v '\.aar$' | paste -sd:)"
M=~/.m2/repository/org/jetbrains
KC=$(ls $M/kotlin/kotlin-compiler/*/kotlin-compiler-*.jar $M/kotlin/kotlin-compiler-embeddable/*/kotlin-compiler-embeddable-*.jar 2>/dev/null | tail -1)
KCP="$KC:$(ls $M/annotations/*/annotations-*.jar | tail -1):$(ls $M/kotlin/kotlin-stdlib/2.1.*/kotlin-stdlib-2.1.*.jar | tail -1):$(ls $M/kotlin/kotlin-script-runtime/2.1.*/*.jar | tail -1):$(ls $M/kotlin/kotlin-daemon-embeddable/*/*.jar | tail -1):$(ls $M/intellij/deps/trove4j/*/*.jar | tail -1):$(ls $M/kotlin/kotlin-reflect/*/*.jar | tail -1):$(ls ~/.m2/repository/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/*/*.jar | tail -1)"
JV=$(find "$F/src" -name '*.java'); KT=$(find "$F/src" -name '*.kt')
java -Xmx6g -cp "$KCP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -nowarn -jvm-target 17 -Xjvm-default=all -Xnullability-annotations=@android.annotation:warn -no-stdlib -no-reflect \
  -cp "$CP" -d "$F/kout" $KT $JV > "$F/kotlin-errors.txt" 2>&1
echo "kotlin: $(grep -c 'error:' "$F/kotlin-errors.txt") errors"
javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 --release 17 -cp "$F/kout:$CP" -d "$F/jout" $JV > "$F/java-errors.txt" 2>&1
echo "java: $(grep -c 'error:' "$F/java-errors.txt") errors"
