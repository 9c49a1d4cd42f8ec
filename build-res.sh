#!/usr/bin/env bash
# Unpacks each AAR that maven-dependency-plugin copied to target/aar, puts its classes.jar into
# target/classes (so it is on the compile and test class path) and runs Debian's aapt once to make
# R (target/generated-sources/r) and target/resources.ap_ for Robolectric.
set -e
cd target
mkdir -p classes generated-sources/r
res=() pkgs=()
for aar in aar/*.aar; do
  dir="${aar%.aar}"
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes -x 'META-INF/*'
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ -d "$dir/res" ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J generated-sources/r -M ../src/main/AndroidManifest.xml \
  -S ../src/main/res "${res[@]}" --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_
