#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, called from pom.xml:
#   main: unpack the AARs onto target/classes and run aapt (R classes + resource apk)
#   test: unpack the test-only AARs onto target/test-classes, write Robolectric's test_config
set -euo pipefail
cd "$(dirname "$0")/../.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1 aar, $2 classes dir
  local dir="$T/aar/$(basename "$1" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
  fi
  mkdir -p "$2"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
  done
  return 0
}

if [ "$1" = main ]; then
  res=(-S src/main/res)
  packages=com.dalsaria.palaemon:com.dalsaria.gonzalez
  for aar in "$T"/aars/main/*.aar; do
    unpack "$aar" "$T/classes"
    dir="$T/aar/$(basename "$aar" .aar)"
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    packages="$packages:$pkg"
  done
  mkdir -p "$T/generated-sources/r"
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    "${res[@]}" --extra-packages "$packages" -J "$T/generated-sources/r" -F "$T/resources.ap_"
else
  for aar in "$T"/aars/test/*.aar; do
    [ -f "$T/aars/main/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes"
  done
  mkdir -p "$T/test-classes/com/android/tools"
  cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.dalsaria.haqu
PROPS
fi
