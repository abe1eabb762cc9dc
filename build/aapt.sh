#!/usr/bin/env bash
# aapt.sh <AndroidManifest.xml> <app res dir> <dir of unpacked AARs> <R.java out dir> <resources .ap_ out> [extra package ...]
# Compiles the app's res together with the res/ of every unpacked AAR (Debian's aapt,
# framework-res.apk from android-framework-res) and writes R.java for the app, each library package
# and each extra package named (the app's own SDK).
set -euo pipefail
manifest=$1; appres=$2; aars=$3; gen=$4; apk=$5; shift 5
fw=/usr/share/android-framework-res/framework-res.apk
args=(); pkgs=("$@")
for d in "$aars"/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  args+=(-S "${d}res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
mkdir -p "$gen" "$(dirname "$apk")"
extra=$(IFS=:; echo "${pkgs[*]}")
# the app's assets (next to its res) go into the package too
[ -d "$appres/../assets" ] && args+=(-A "$appres/../assets")
aapt package -f -m --auto-add-overlay -M "$manifest" -S "$appres" "${args[@]}" -I "$fw" \
  ${extra:+--extra-packages "$extra"} -J "$gen" -F "$apk"
# the app's own com.garrimex.wssq.Manifest is the one that stays
rm -f "$gen/com/garrimex/wssq/Manifest.java"
