// Browser helpers for scripts (none are needed yet)
