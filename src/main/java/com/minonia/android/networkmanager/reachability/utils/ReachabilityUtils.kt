package com.minonia.android.networkmanager.reachability.utils
