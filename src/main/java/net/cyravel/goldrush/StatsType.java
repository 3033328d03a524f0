/*
 * Four constants naming the statistic kinds KILLS, DEATHS, WINS and LOSSES.
 */
package net.cyravel.goldrush;

public enum StatsType {

    KILLS, DEATHS, WINS, LOSSES
}
