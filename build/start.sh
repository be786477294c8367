#!/usr/bin/env bash
# The start: the app under Robolectric from its launcher activity, against the backend stand-in
# (src/test/java/com/obteria/tvfellow/StartApp.kt). Each screen's text and screenshot go to target/start/.
set -euo pipefail
cd "$(dirname "$0")/.."
bash build/run-maven.sh test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "$@"
