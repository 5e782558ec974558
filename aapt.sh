#!/bin/sh
# Unpacks the AARs that Maven copied into target/aars, then makes R for the app and every
# library package, and the resource package that Robolectric loads, with Debian's aapt.
set -e
T=target
rm -rf $T/aar-x $T/generated-sources/aapt
mkdir -p $T/aar-x $T/aapt $T/generated-sources/aapt $T/classes $T/test-classes
res=""; pkgs=""
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in $T/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar-x/$scope-$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d $out
    done
    if [ $scope = main ] && [ -d "$d/res" ]; then
      # Two constructs Debian's aapt can't parse.
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
      res="$res -S $d/res"
      [ -s "$d/R.txt" ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
    fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/aapt \
  --custom-package com.galvalio.smartpro3 --extra-packages "${pkgs#:}" -F $T/aapt/resources.ap_
cp src/main/AndroidManifest.xml $T/aapt/
