package app.storage.room

import android.content.Context
import app.json.business.Business
import app.json.business.Category
import app.ui.StringResolver
import java.util.ArrayList
import java.util.HashMap

class GetBusinessCategoriesCoroutine(
    private val helper: RoomDatabaseHelper,
    private val results: ArrayList<Category>,
    private val context: Context
) {
    /**
     * Appends categories to the caller's `results` and returns that same list. It is not cleared
     * first.
     */
    suspend fun run(): ArrayList<Category> {
        // 1. Database se saari available categories nikal rahe hain
        val categories = executeSuspend(
            BusinessCategoriesFetcher(helper.daoHelper)
        ) ?: emptyList()

        // 2. Database se saare registered businesses nikal rahe hain
        val businesses = executeSuspend(
            BusinessesFetcher(helper.daoHelper)
        ) ?: emptyList()

        val businessesMap = HashMap<String, ArrayList<Business>>()

        // 3. Businesses ko unki category ID ke hisab se ek Map me group kar rahe hain
        for (entity in businesses) {
            val business = entity.toBusiness()
            val categoryId = business.mCategoryId

            // Agar category ID missing hai to skip karein
            if (categoryId.isNullOrEmpty()) continue

            // Map me check karein agar is category ID ki list pehle se maujood hai ya nahi
            val businessList = businessesMap.getOrPut(categoryId) { ArrayList() }
            businessList.add(business)
        }

        // 4. Main Categories me cross-reference karke businesses attach kar rahe hain
        for (categoryEntity in categories) {
            val category = Category().apply {
                this.id = categoryEntity.id
                this.id = categoryEntity.categoryId

                // String resolver se proper label assign kar rahe hain
                this.label = StringResolver.getString(context, stringNameKey = categoryEntity.labelKey)

                this.urlIcon = categoryEntity.urlIcon
                this.parentCategory = categoryEntity.parentCategory
            }

            // Category ki ID se mapped businesses retrieve karein
            category.businesses = businessesMap[category.id]

            // Final response list me add karein
            results.add(category)
        }

        return results
    }
}
