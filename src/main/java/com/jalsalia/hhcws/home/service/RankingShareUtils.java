/*
 * Declares an empty class with no fields or methods.
 */
package com.jalsalia.hhcws.home.service;

public class RankingShareUtils {

}
