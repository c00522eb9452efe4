/*
 * Loads a bundled JSON table of codes into a sorted province list and a parallel list of city
 * lists, then uses them both to drive a two-column options picker and to turn a stored city code
 * into display text. loadCityData fills the two lists once, resolveInitPosition maps cityCode to a
 * province index and a city index, and the picker builders and areaByCityCode read those indexes,
 * so data must load before positions are resolved. Instances are created through Builder, which
 * supplies the starting code and the title listener.
 */
package com.kuaishou.solar.userinfo_edit.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bigkoo.pickerview.view.OptionsPickerView
import com.contrarywind.interfaces.IPickerViewData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kuaishou.solar.userinfo_edit.R
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.velbeno.utility.ResourceUtils
import android.text.TextUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Collections
import java.util.Comparator

class AddressPickerView private constructor(
    val mContext: Activity
) {
    companion object {
        /**
         * Separates the parts of a stored name; the segment after the first '#' is what gets
         * displayed.
         */
        val SPLIT_STR: String = "#"
        /**
         * Placeholder name that display code turns into an empty string.
         */
        val EMPTY_CITY_NAME: String = "--"
        val DEFAULT_CITY_CODE: String = "110108"
    }

    /**
     * Stays null until show, init or initView builds it; show builds it at most once.
     */
    var optionsPickerView: OptionsPickerView<Bean>? = null
    var titleClickListener: OnTitleClickListener? = null
    /**
     * Index into cityList and into the matching cityListsByProvince entry; resolveInitPosition
     * recomputes both while either is still 0.
     */
    var initProvincePosition: Int = 0
    var initCityPosition: Int = 0
    var selected: Boolean = false

    private val beanComparator: Comparator<Bean> = BeanComparator()
    /**
     * Sorted provinces; entry i owns the cities at cityListsByProvince[i], so both lists must be
     * filled together in the same order.
     */
    val cityList: ArrayList<Bean> = ArrayList()
    val cityListsByProvince: ArrayList<List<Bean>> = ArrayList()
    /**
     * Its first two characters select the province; null or empty falls back to DEFAULT_CITY_CODE
     * when positions are resolved.
     */
    var cityCode: String? = ""


    /**
     * Each read returns a new Observable that loads and searches the table on the io scheduler,
     * then delivers exactly one string and completion on the main thread.
     */
    val areaByCityCode: Observable<String>
        get() = Observable.create(object : ObservableOnSubscribe<String> {
            override fun subscribe(emitter: ObservableEmitter<String>) {
                if (!TextUtils.isEmpty(cityCode) && cityCode != "000000") {
                    val dataLoaded = loadCityData()
                    if (dataLoaded) {
                        resolveInitPosition()
                    }

                    // Index 1 of the split is the display segment, so a name without '#' throws
                    // here.
                    var province = cityList[initProvincePosition].mName.split(SPLIT_STR)[1]
                    var city = cityListsByProvince[initProvincePosition][initCityPosition].mName.split(SPLIT_STR)[1]

                    province = if (province == EMPTY_CITY_NAME) "" else province
                    city = if (city == EMPTY_CITY_NAME) "" else city
                    // A code missing from the table shows no area rather than the first entry.
                    val found = cityListsByProvince[initProvincePosition][initCityPosition] == Bean("", cityCode!!)

                    // && binds tighter than ||, so output is empty when the code was not matched
                    // or when both names are empty, e.g. province "--" and city "--".
                    if (!found || TextUtils.isEmpty(province) && TextUtils.isEmpty(city)) {
                        emitter.onNext("")
                        emitter.onComplete()
                    } else {
                        // Two spaces join the names, so province "A" with an empty city gives "A
                        // ".
                        val text = "$province  $city"
                        emitter.onNext(text)
                        emitter.onComplete()
                    }
                } else {
                    emitter.onNext("")
                    emitter.onComplete()
                }
            }
        })
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())


    private fun show() {
        // The picker is built only on the first call whose data load succeeds; later calls reuse
        // it with its original start positions.
        if (optionsPickerView == null && loadCityData()) {
            resolveInitPosition()
            val builder = OptionsPickerBuilder(
                mContext,
                OptionsSelectListener(this)
            )
                .setLayoutRes(
                    R.layout.pickerview_custom_options,
                    OptionsLayoutListener(this)
                )
                .isCyclic(false)
                .setTextColorCenter(ResourceUtils.getColor(R.color.color_7FFF23))
                .setTextColorOut(ResourceUtils.getColor(R.color.color_FFFFFF))
                .setDividerColor(ResourceUtils.getColor(R.color.color_transparent))
                .setBgColor(ResourceUtils.getColor(R.color.color_222222))
                .isCenterLabel(false)
                .setOutSideCancelable(true)
            // The picker attaches to the activity's content view and starts at the positions set
            // by resolveInitPosition, which must run first.
            optionsPickerView = builder.setDecorView((mContext.window.decorView.findViewById<View>(android.R.id.content) as ViewGroup))
                .setSelectOptions(initProvincePosition, initCityPosition)
                .setOptionsSelectChangeListener(OptionsSelectChangeListener(this))
                .build()
            // The province list fills the first column and the per-province lists fill the second,
            // matched by index.
            optionsPickerView?.setPicker(cityList, cityListsByProvince)
            optionsPickerView?.setOnDismissListener(OptionsDismissListener(this))
        }
        // If the load failed and nothing was built, the call does nothing.
        if (optionsPickerView != null) {
            optionsPickerView!!.show()
        }
    }

    private fun init() {
        // Unlike show, this builds a new picker on every successful load and replaces any earlier
        // one.
        if (loadCityData()) {
            resolveInitPosition()
            val builder = OptionsPickerBuilder(
                mContext,
                OptionsSelectListener(this)
            )
                .setLayoutRes(
                    R.layout.pickerview_custom_options,
                    OptionsLayoutListener(this)
                )
                .isCyclic(false)
                .setTextColorCenter(ResourceUtils.getColor(R.color.color_7FFF23))
                .setTextColorOut(ResourceUtils.getColor(R.color.color_FFFFFF))
                .setDividerColor(ResourceUtils.getColor(R.color.color_transparent))
                .setBgColor(ResourceUtils.getColor(R.color.color_222222))
                .isCenterLabel(false).setOutSideCancelable(true)
            optionsPickerView = builder.setDecorView((mContext.window.decorView.findViewById<View>(android.R.id.content) as ViewGroup))
                .setSelectOptions(initProvincePosition, initCityPosition)
                .setOptionsSelectChangeListener(OptionsSelectChangeListener(this))
                .build()
            optionsPickerView?.setPicker(cityList, cityListsByProvince)
            optionsPickerView?.setOnDismissListener(OptionsDismissListener(this))
        }
    }

    private fun initView() {
        // Neither loads data nor resolves positions, so the lists and indexes must already be set.
        val builder = OptionsPickerBuilder(
            mContext,
            OptionsSelectListener(this)
        )
            .setLayoutRes(
                R.layout.pickerview_custom_options,
                OptionsLayoutListener(this)
            )
            .isCyclic(false)
            .setTextColorCenter(ResourceUtils.getColor(R.color.color_7FFF23))
            .setTextColorOut(ResourceUtils.getColor(R.color.color_FFFFFF))
            .setDividerColor(ResourceUtils.getColor(R.color.color_transparent))
            .setBgColor(ResourceUtils.getColor(R.color.color_222222))
            .isCenterLabel(false)
            .setOutSideCancelable(true)

        optionsPickerView = builder.setDecorView((mContext.window.decorView.findViewById<View>(android.R.id.content) as ViewGroup))
            .setSelectOptions(initProvincePosition, initCityPosition)
            .setOptionsSelectChangeListener(OptionsSelectChangeListener(this))
            .build()
        optionsPickerView?.setPicker(cityList, cityListsByProvince)
        optionsPickerView?.setOnDismissListener(OptionsDismissListener(this))
    }

    /**
     * 根据城市code, 自动匹配上一次选择的
     */
    fun resolveInitPosition() {
        // After this, cityCode is non-null and non-empty.
        if (TextUtils.isEmpty(cityCode)) {
            cityCode = DEFAULT_CITY_CODE
        }
        if (initProvincePosition == 0 || initCityPosition == 0) {
            // Example: "123456" gives province code "12"; a code shorter than two characters
            // throws.
            val provinceCode = cityCode!!.substring(0, 2)
            // Bean equality compares codes only, so a probe with an empty name finds the province;
            // a miss gives -1, clamped to the first province.
            initProvincePosition = cityList.indexOf(Bean("", provinceCode)).coerceAtLeast(0)
            val distinctsByProvince = cityListsByProvince[initProvincePosition]
            // Same lookup with the full code inside the chosen province; a miss falls back to its
            // first city.
            initCityPosition = distinctsByProvince.indexOf(Bean("", cityCode!!)).coerceAtLeast(0)
        }
    }

    /**
     * Reads the raw city table and groups the cities by province, both sorted.
     */
    fun loadCityData(): Boolean {
        // A filled list pair of equal length means the table was already read.
        if (cityList.isNotEmpty() && cityList.size == cityListsByProvince.size) {
            return true
        }
        var inputStream: InputStream? = null
        try {
            inputStream = mContext.resources.openRawResource(R.raw.city_code)
            val cityMap = HashMap<String, ArrayList<Bean>>()
            val gson = Gson()
            // Each key is a city code mapped to a list whose first item is the province key and
            // second the city name.
            val cityJsonData = gson.fromJson<Map<String, List<String>>>(
                InputStreamReader(inputStream),
                object : TypeToken<Map<String, List<String>>>() {

                }.type
            )
            for (cityCode in cityJsonData.keys) {
                val item = cityJsonData[cityCode]
                // An entry with fewer than two items throws and makes the load return false.
                val provinceCode = item!![0]
                val name = item[1]
                val cityName = Bean(name, cityCode)
                var elementValues: ArrayList<Bean>? = cityMap[provinceCode]
                if (null == elementValues) {
                    elementValues = ArrayList()
                    cityMap[provinceCode] = elementValues
                }
                elementValues.add(cityName)
            }
            // Each group yields one province Bean named by the group key, coded by the first two
            // characters of the first city added to that group.
            for (provinceCode in cityMap.keys) {
                val cityList = cityMap[provinceCode]
                val representCityCode = cityList!![0].mCode.substring(0, 2)
                this.cityList.add(Bean(provinceCode, representCityCode))
                Collections.sort(cityList, beanComparator)
            }
            // Provinces are sorted first and then their groups looked up by name in that order,
            // which keeps cityListsByProvince aligned with cityList index for index.
            Collections.sort(this.cityList, beanComparator)
            val iterator = this.cityList.iterator()
            while (iterator.hasNext()) {
                cityListsByProvince.add(cityMap[iterator.next().mName]!!)
            }
            return true
        } catch (e: Exception) {
            // Any failure, such as a missing resource or malformed JSON, is reported as false.
            return false
        } finally {
            if (inputStream != null)
                // A failed close is ignored so it cannot change the method's result.
                runCatching { inputStream.close() }
        }
    }


    interface OnTitleClickListener {

        fun onSelected(selectedCityCode: String, selectedProvinceName: String,
                       selectedCityName: String)

        fun onCancel()
    }


    /**
     * Item for both picker columns: mName holds '#'-separated text and mCode the code used for
     * matching.
     */
    class Bean(
        val mName: String,
        val mCode: String
    ) : IPickerViewData {
        /**
         * Names are ignored here, which is what lets lookups use Bean("", code) probes.
         */
        override fun equals(other: Any?): Boolean {
            return other is Bean
                && TextUtils.equals(mCode, other.mCode)
        }

        override fun getPickerViewText(): String {
            // Example: a 10-character segment becomes its first 8 characters plus "...".
            var text = mName.split(SPLIT_STR)[1]
            if (text.length > 8) {
                text = text.substring(0, 8) + "..."
            }
            return text
        }
    }

    /**
     * The only way to create an instance, since the constructor is private; build copies both
     * settings, so an unset code reaches the view as null.
     */
    class Builder {
        private var cityCode: String? = null
        private var titleClickListener: OnTitleClickListener? = null

        fun setCityCode(cityCode: String?): Builder {
            this.cityCode = cityCode
            return this
        }

        fun setTitleClickListener(titleClickListener: OnTitleClickListener?): Builder {
            this.titleClickListener = titleClickListener
            return this
        }

        fun build(context: Activity): AddressPickerView {
            val view = AddressPickerView(context)
            view.cityCode = cityCode
            view.titleClickListener = titleClickListener
            return view
        }
    }
}
