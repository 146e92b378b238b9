// Helpers for scripts run in the V8 engine (none are needed yet)
