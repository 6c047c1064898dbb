#!/usr/bin/env bash
# Installs what the build needs (Debian's aapt and the API 29 framework resources; Maven fetches the
# rest), then builds and runs all tests.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update
  apt-get install -y aapt android-framework-res
fi
exec mvn -B -ntp test "$@"
