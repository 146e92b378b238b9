// General script utilities (none are needed yet)
