#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs onto the class path, makes R and the resource
# package with aapt, and makes the stand-in servers' key store once.
set -euo pipefail
cd "$(dirname "$0")/.."

target=target
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r"

packages=""
res_args=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    if [ ! -d "$dir" ]; then
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
        done
    fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$package" ] && packages="$packages${packages:+:}$package"
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" \
    -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" \
    --extra-packages "$packages" \
    -F "$target/resources.ap_"

if [ ! -f "$target/stand-in.p12" ]; then
    keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -validity 36500 \
        -dname CN=media-api.example \
        -ext SAN=dns:media-api.example,dns:api-host.example,dns:games.example \
        -keystore "$target/stand-in.p12" -storetype PKCS12 \
        -storepass "$STANDIN_PASSWORD" -keypass "$STANDIN_PASSWORD" 2>/dev/null
fi
