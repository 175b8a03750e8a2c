/* Stand-in for libX2NgClient, the network client of the native P2P streaming engine, which is not
 * to be had here. X2TikTrackerEngine only loads it before libX2TikTracker; it holds nothing. */
