#!/bin/bash
# Puts the support library AARs' classes on the class path and makes R with Debian's aapt.
set -e
cd target
rm -rf aar-x && mkdir -p aar-x classes generated-sources/r
for a in aar/*.aar; do
    d=aar-x/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d classes; fi
    done
done
res=$(for d in aar-x/*/res; do echo "-S $d"; done)
packages=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' aar-x/*/AndroidManifest.xml | tr '\n' :)
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
    --extra-packages "${packages}com.brigs.torrentmoviedownloader"
