#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes) and runs aapt once, which makes R for
# the app and for every library that has resources, and packs the resources for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
t=${1:-target}
out=$t/aar-unpacked
rm -rf "$out"
mkdir -p "$out" "$t/classes" "$t/generated-sources/r"
res=()
pacotes=()
for aar in "$t"/aar/*.aar; do
  dir="$out/$(basename "$aar" .aar)"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$t/classes" >/dev/null
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pacotes+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pacotes[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
