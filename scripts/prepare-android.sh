#!/usr/bin/env bash
# Build step run by Maven (pom.xml, generate-sources): unpacks the AARs that maven-dependency-plugin
# fetched into $1/aars, puts their classes into $1/classes, and, once src/main/res and the manifest
# exist, has Debian's aapt compile the app's and the AARs' resources into R (for the app and each
# library) and $1/resources.ap_, which Robolectric reads.
# Usage: prepare-android.sh <build dir> <framework-res.apk>
set -euo pipefail
out=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$out/classes" "$out/aars/unpacked"
for aar in "$out"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/aars/unpacked/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # aapt v1 reads the newer AARs' values only after these rewrites (see shared notes).
    if [ -f "$dir/res/values/values.xml" ]; then
      sed -i -E -e 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="android:lStar"/>#<attr format="float" name="android_lStar"/>#g' \
        "$dir/res/values/values.xml"
    fi
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out/classes"
  done
done

manifest="$root/src/main/AndroidManifest.xml"
[ -f "$manifest" ] && [ -d "$root/src/main/res" ] || exit 0
# While the first commit's hand-written R.java is there, aapt runs only when asked (AAPT_FORCE=1).
[ -f "$root/src/main/java/com/solvolin/samadhaan/R.java" ] && [ "${AAPT_FORCE:-}" != 1 ] && exit 0
args=(-S "$root/src/main/res")
pkgs=()
for dir in "$out"/aars/unpacked/*; do
  case "$(basename "$dir")" in monitor-*|espresso-idling-resource-*) continue;; esac
  [ -d "$dir/res" ] || continue
  args+=(-S "$dir/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$manifest" -I "$framework" "${args[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
