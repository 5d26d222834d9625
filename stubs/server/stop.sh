#!/usr/bin/env bash
# Stops the stub quiz server that start.sh started, if it runs, and waits until it has ended.
cd "$(dirname "$0")/../.."
pid=target/stub-server/pid
if [ -f "$pid" ]; then
  p=$(cat "$pid")
  kill "$p" 2>/dev/null || true
  while kill -0 "$p" 2>/dev/null; do sleep 0.2; done
  rm -f "$pid"
fi
