// Dialog helpers for scripts (none are needed yet)
