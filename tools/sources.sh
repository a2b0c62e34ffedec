#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources:  sources.sh <src> <dest>
# Copies the main sources into <dest>.
set -euo pipefail
SRC=$1; DEST=$2
rm -rf "$DEST"; mkdir -p "$DEST"
cp -r "$SRC"/. "$DEST"/
