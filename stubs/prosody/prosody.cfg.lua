-- Replacement for the app's push server, which can't be had here: configuration of Debian's prosody
-- (an XMPP server) as the server the push client (org.elderen.client) logs in to. Local only:
-- stubs/push.sh starts it with PUSH_HOST (the loopback address to listen on, the one stubs/hosts or
-- run/hosts gives push.syvitra.example) and PUSH_RUN (directory for its data and log).
-- Accounts register in band and log in with a plain password over a plain socket (no TLS).

-- push.sh runs it as the user who calls the script, root in CI.
run_as_root = true
data_path = ENV_PUSH_RUN
log = { info = ENV_PUSH_RUN .. "/prosody.log" }
certificates = ENV_PUSH_RUN

interfaces = { ENV_PUSH_HOST }
c2s_ports = { 5222 }

-- c2s, iq, message and presence load by themselves; no server-to-server, no offline store.
modules_enabled = { "legacyauth", "register" }
modules_disabled = { "s2s", "s2s_auth_certs", "offline" }

allow_registration = true
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
-- internal_hashed, not internal_plain: the latter fails on a login to an account that does not exist yet.
authentication = "internal_hashed"
storage = "internal"

VirtualHost "push.syvitra.example"
