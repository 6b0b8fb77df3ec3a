#!/usr/bin/env bash
# Build step run by Maven (see pom.xml): Maven puts no AAR on a class path, so this unpacks the AARs
# that dependency:copy-dependencies left in target/aar, puts their classes into target/classes
# (test-scope ones into target/test-classes) and has Debian's aapt make R for the app and for every
# library that has resources, plus target/app.apk with all resources for Robolectric.
set -euo pipefail
target=$1
framework=$2
base=$(dirname "$target")
res_args=(-S "$base/src/main/res")
packages=()

unpack() { # aar, classes folder
  local dir="$target/aar/unpacked/$(basename "$1" .aar)"
  rm -rf "$dir" && mkdir -p "$dir" "$2"
  unzip -qo "$1" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
}

for aar in "$target"/aar/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aar/test/*.aar; do
  [ -f "$target/aar/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" "${res_args[@]}" \
  -J "$target/generated-sources/r" -F "$target/app.apk"
# src/main/java holds the app's own Manifest class (the C2D_MESSAGE permission)
find "$target/generated-sources/r" -name Manifest.java -delete
