#!/usr/bin/env bash
# Runs Maven with a JDK of 21 or newer (flexible-adapter is Java 21 bytecode) and no Kotlin daemon.
# Usage: bash build/run-maven.sh <maven arguments>   e.g. bash build/run-maven.sh test
set -euo pipefail
major() { "$1/bin/java" -version 2>&1 | sed -n 's/.*version "\([0-9]*\).*/\1/p' | head -n 1; }
jdk=""
for candidate in "${JAVA_HOME:-}" /usr/lib/jvm/*; do
  if [ -n "$candidate" ] && [ -x "$candidate/bin/javac" ] && [ "$(major "$candidate")" -ge 21 ] 2>/dev/null; then
    jdk="$candidate"
    break
  fi
done
if [ -z "$jdk" ]; then
  echo "No JDK of version 21 or newer found (JAVA_HOME or /usr/lib/jvm/*): the build needs one." >&2
  exit 1
fi
export JAVA_HOME="$jdk"
cd "$(dirname "$0")/.."
exec mvn -B -Dkotlin.compiler.daemon=false "$@"
