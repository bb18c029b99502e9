/*
 * A Gson TypeToken that keeps the generic type ArrayList<HidControlMacEntity>, so a JSON array can
 * be read into that list.
 */
package com.beltenor.huafang.android.activity

import com.google.gson.reflect.TypeToken
import com.beltenor.huafang.android.entity.HidControlMacEntity
import java.util.ArrayList

class HidControlMacListType: TypeToken<ArrayList<HidControlMacEntity>>()
