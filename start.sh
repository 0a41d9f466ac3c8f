#!/usr/bin/env bash
# Starts the app under Robolectric, its Android host here: first the stand-in ad-unit config
# server (stubs/server) on 127.0.0.1, then the app from its launcher activity with the config URL
# pointing at that server (StartApp, beside the tests), printing each screen that comes to the
# front. Stops the server when done.
set -euo pipefail
cd "$(dirname "$0")"
port=${PORT:-8765}
python3 -m http.server "$port" --bind 127.0.0.1 --directory stubs/server >/dev/null 2>&1 &
server=$!
trap 'kill "$server"' EXIT
mvn -B -q test -Dtest=StartApp -Dadunit.base.url="http://127.0.0.1:$port"
