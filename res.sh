#!/usr/bin/env bash
# Run by Maven in generate-sources: puts each AAR's classes on the class path and links the app's
# and the AARs' resources with Debian's aapt2 into target/app.ap_, then compiles the libraries' R.
set -euo pipefail
t=target
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf $t/res && mkdir -p $t/res/gen $t/res/stub/values $t/classes
links=() pkgs=()
for aar in $t/aar/*.aar; do
  d=$t/res/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $t/classes
  if [ -d "$d/res" ]; then
    aapt2 compile --dir "$d/res" -o "$d.zip"
    links+=(-R "$d.zip")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# Debian's framework-res is API 29: a stub package gives the newer attrs that are named, at their API 35 ids.
cat > $t/res/stub.xml <<'X'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
X
cat > $t/res/stub/values/attrs.xml <<'X'
<resources>
  <attr name="lStar" format="float"/>
  <attr name="dataExtractionRules" format="reference"/>
  <public type="attr" name="lStar" id="0x01010647"/>
  <public type="attr" name="dataExtractionRules" id="0x0101063e"/>
</resources>
X
aapt2 compile --dir $t/res/stub -o $t/res/stub.zip
aapt2 link -x -o $t/res/stub.apk --manifest $t/res/stub.xml $t/res/stub.zip
aapt2 compile --dir src/main/res -o $t/res/app.zip
sed 's/<manifest /<manifest package="com.example.tetekelly" /' src/main/AndroidManifest.xml > $t/res/AndroidManifest.xml
aapt2 link -o $t/app.ap_ --manifest $t/res/AndroidManifest.xml -I $fw -I $t/res/stub.apk \
  "${links[@]}" -R $t/res/app.zip --auto-add-overlay --non-final-ids --min-sdk-version 24 --target-sdk-version 35 \
  --java $t/res/gen --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
rm -rf $t/res/gen/com/example/tetekelly
javac -nowarn -d $t/classes $(find $t/res/gen -name R.java)
