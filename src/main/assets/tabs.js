// Tab layout helpers for scripts (none are needed yet)
