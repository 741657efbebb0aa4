#!/bin/sh
# Unpacks the support library's AARs onto the class path (androidx.test ones onto the tests') and runs Debian's aapt, which makes R
# (package com.torsatix.ark) from src/main/res and the AARs' resources, and target/resources.ap_.
set -e
target="$1"
base=$(dirname "$0")/..
unpack() { # $1 = folder of AARs, $2 = class output folder
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    dir="$target/aar-x/$(basename "$aar" .aar)"
    mkdir -p "$dir" "$2"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2"
  done
}
unpack "$target/aar/main" "$target/classes"
unpack "$target/aar/test" "$target/aar-test-classes"
res="" pkgs=""
for dir in "$target"/aar-x/*; do
  case "$(basename "$dir")" in androidx.test*) continue ;; esac
  [ -d "$dir/res" ] && res="$res -S $dir/res"
  if [ -s "$dir/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    pkgs="${pkgs:+$pkgs:}$p"
  fi
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" $res -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk --custom-package com.torsatix.ark \
  --extra-packages "$pkgs" -J "$target/generated-sources/r" -F "$target/resources.ap_"
