#!/bin/sh
# Stand-in for the platform's sync_trust.sh, which KeyStoreWrapper runs (as `sh <script>`) from
# the fixed path SaveKeyStoreOperation.COPY_CMD after it saves a certificate into the trust store,
# to copy the trust store to the platform's other nodes. Here there is one node, so there is
# nothing to copy: it checks that the platform's trust store, conf/truststore (the folder above
# this script's install/ folder), exists, and exits 0 when it does, 1 when it does not.
store="$(dirname "$0")/../truststore"
if [ ! -f "$store" ]; then
	echo "sync_trust: no trust store at $store" >&2
	exit 1
fi
echo "sync_trust: $store is on the only node; nothing to copy"
exit 0
