package app.config.entity

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BundleItemTest {

    @Test
    fun readsABundleFromTheConfigurationJson() {
        val json = """{"type":"EXTERNAL_BUNDLE","recipientType":"OTHERS","amount":"10",
            "providerData":{"offer":"D1"},"upsellPromo":true}"""
        val item = Gson().fromJson(json, BundleItem::class.java)
        assertEquals(BundleItem.BundleType.EXTERNAL_BUNDLE, item.type)
        assertEquals(BundleItem.RecipientType.OTHERS, item.recipientType)
        assertEquals("D1", item.providerData!!.get("offer").asString)
        assertEquals(true, item.upsellPromo)
    }

    @Test
    fun anUnlistedTypeOrRecipientReadsAsNull() {
        val item = Gson().fromJson("""{"type":"MEGA","recipientType":"NOBODY"}""", BundleItem::class.java)
        assertNull(item.type)
        assertNull(item.recipientType)
    }
}
