#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies put in target/aar (classes onto the class path, res for aapt),
# then runs aapt once to make R for the app and for every package whose R the code imports.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
res_args=()
packages=()
for scope in main test; do
  classes="$target/classes"; [ "$scope" = test ] && classes="$target/test-classes"
  mkdir -p "$classes"
  for aar in "$target/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name="$(basename "$aar" .aar)"
    dir="$target/aar/unpacked/$name"
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -qq -o "$jar" -d "$classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
    done
    if [ "$scope" = main ]; then
      [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
      pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
      [ -n "$pkg" ] && packages+=("$pkg")
    fi
  done
done
# R packages the code imports besides the manifest's (renlatix signsdk and fjcacertsdk keep their given R.java)
packages+=($(cat "$base/tools/r-packages.txt"))
mkdir -p "$target/generated-sources/aapt" "$target/aapt" "$base/src/main/assets"
extra="$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)"
aapt package -f -m --auto-add-overlay --max-res-version 29 \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/aapt" -F "$target/aapt/resources.ap_" \
  --output-text-symbols "$target/aapt" --extra-packages "$extra"
