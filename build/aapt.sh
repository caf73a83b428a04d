#!/usr/bin/env bash
# Unpacks the aar dependencies (classes onto the class paths, res for aapt) and runs aapt,
# which makes R and the resource apk that Robolectric loads. Run by Maven in generate-sources.
set -euo pipefail
t=target; mkdir -p $t/classes $t/aar-test-classes $t/generated-sources/r
res=() ; pkgs=()
for kind in main test; do
  out=$t/classes; [ $kind = test ] && out=$t/aar-test-classes
  for aar in $t/aars/$kind/*.aar; do
    [ -e "$aar" ] || continue
    d=$t/aars/x/$(basename "$aar" .aar)
    if [ ! -e "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$OLDPWD/$aar")
      [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
      for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -e "$j" ] && (cd $out && jar xf "$OLDPWD/$j"); done
      touch "$d/.done"
    fi
    if [ $kind = main ] && [ -d "$d/res" ]; then
      res+=(-S "$d/res")
      if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_
