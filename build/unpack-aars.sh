#!/usr/bin/env bash
# Unpacks each AAR of target/aar into target/aars/NAME and its classes (classes.jar, libs/*.jar) into target/classes.
set -euo pipefail
t=$1
rm -rf "$t/aars"; mkdir -p "$t/aars" "$t/classes"
for f in "$t"/aar/*.aar; do
  d="$t/aars/$(basename "$f" .aar)"
  unzip -q -o "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$t/classes" -x 'META-INF/*' 'module-info.class' 2>/dev/null || true
  done
done
exit 0
