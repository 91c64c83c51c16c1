package com.minonia.android.networkmanager.reachability.utils

/**
 * Connection-type helper handed to the network callbacks (BaseNetworkCallback and its
 * subclasses); they classify the active network themselves, so it carries no state.
 */
class ReachabilityUtils
