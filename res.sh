#!/bin/bash
# Called by the build with every AAR it depends on: unpacks each, puts its classes in target/classes
# and links the app's and the AARs' resources with Debian's aapt into target/app.ap_ and R.java.
set -e
cd target
rm -rf aar && mkdir -p aar classes generated-sources/r
res=() pkgs=()
for a in "$@"; do
  d=aar/$(basename "$a" .aar)
  mkdir "$d" && (cd "$d" && jar xf "$a")
  [ ! -f "$d/classes.jar" ] || (cd classes && jar xf "../$d/classes.jar")
  if [ -d "$d/res" ]; then
    # aapt v1 does not know the <id> tag that newer AARs use.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$d/res")
  fi
  [ ! -s "$d/R.txt" ] || pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J generated-sources/r -F app.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
