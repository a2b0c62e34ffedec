#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources:  sources.sh <src> <dest> "<folder> <folder> ..."
# Copies the main sources into <dest>, leaving out the folders named in pom.xml's leave.out list.
set -euo pipefail
SRC=$1; DEST=$2; LEAVE=${3:-}
rm -rf "$DEST"; mkdir -p "$DEST"
cp -r "$SRC"/. "$DEST"/
for d in $LEAVE; do rm -rf "${DEST:?}/$d"; done
