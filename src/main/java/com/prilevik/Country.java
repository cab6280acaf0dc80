/*
 * Pairs a country code string with a list of strings kept as its hidden-app list; both can be
 * given at construction or set later.
 */
package com.prilevik;

import java.util.ArrayList;

public class Country
{
    private String mCountryCode;
    private ArrayList<String> mHiddenAppList;

    public Country(String code)
    {
        mCountryCode = code;
    }

    public Country(String code, ArrayList<String> list)
    {
        mCountryCode = code;
        mHiddenAppList = list;
    }

    public void setCountryCode(String code)
    {
        mCountryCode = code;
    }

    public String getCountryCode()
    {
        return mCountryCode;
    }

    public void setHiddenAppList(ArrayList<String> list)
    {
        mHiddenAppList = list;
    }

    /**
     * Returns the stored list itself, not a copy, and null if it was never set.
     */
    public ArrayList<String> getHiddenAppList()
    {
        return mHiddenAppList;
    }
}
