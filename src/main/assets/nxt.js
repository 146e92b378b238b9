// NXT robot helpers for scripts (none are needed yet)
