#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar (classes into target/classes, res kept apart)
# and has Debian's aapt make R for the app and every library package, plus the resource
# package Robolectric loads (target/app.ap_). Called by the pom at generate-sources.
set -e
cd "$(dirname "$0")"
framework="${1:-/usr/share/android-framework-res/framework-res.apk}"
out=target/aar-unpacked
mkdir -p target/classes "$out" target/generated-sources/r
res_args=()
packages=()
for aar in target/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qq -o "$jar" -x 'META-INF/*' -d target/classes 2>/dev/null || [ $? = 11 ]
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
  "${res_args[@]}" -I "$framework" $([ -d src/main/assets ] && echo -A src/main/assets) \
  -J target/generated-sources/r -F target/app.ap_ ${extra:+--extra-packages "$extra"}
