#!/usr/bin/env bash
# Takes the AARs that Maven copied into <build dir>/aar: the classes of each classes.jar go on the classpath
# (main ones into classes/, test ones into test-classes/), and their res/ with src/main/res through Debian's aapt,
# which makes com.pririmex.expsdk.R, each library's own R and the resource package that Robolectric reads.
set -euo pipefail
out=$1
gen=$out/generated-sources/r
mkdir -p "$gen" "$out/classes" "$out/test-classes/com/android/tools"
res=() pkgs=()
for aar in "$out"/aar/main/*.aar "$out"/aar/test/*.aar; do
  lib=${aar%.aar}
  rm -rf "$lib" && unzip -q -o "$aar" -d "$lib"
  case $aar in */test/*) dest=$out/test-classes ;; *) dest=$out/classes ;; esac
  [ -f "$lib/classes.jar" ] && unzip -q -o "$lib/classes.jar" -d "$dest" -x 'META-INF/*'
  [ "$dest" = "$out/classes" ] || continue
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n 1)")
  if [ -d "$lib/res" ]; then
    # aapt v1 rejects the short form <id name="x"/>
    { grep -rlZ '<id name=' "$lib/res" || true; } | xargs -0 -r sed -i 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g'
    res+=(-S "$lib/res")
  fi
done
aapt package -f -m -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk -F "$out/res.apk"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/res.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.pririmex.expsdk
PROPS
