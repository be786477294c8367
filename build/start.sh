#!/usr/bin/env bash
# The start: the app under Robolectric from its launcher activity, against the backend stand-in
# (src/test/java/com/obteria/tvfellow/StartApp.kt). Each screen's text and screenshot go to target/start/.
# The device it gives is not rooted: the host's `su` is left off the PATH that the app's root check reads.
set -euo pipefail
cd "$(dirname "$0")/.."
device_path="$PWD/target/device-path"
rm -rf "$device_path" && mkdir -p "$device_path"
IFS=: read -ra dirs <<< "$PATH"
for dir in "${dirs[@]}"; do
  for tool in "$dir"/*; do
    name=$(basename "$tool")
    [ "$name" = su ] || [ -e "$device_path/$name" ] || ln -s "$tool" "$device_path/$name"
  done
done
PATH="$device_path" bash build/run-maven.sh test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "$@"
