package app.json.config

import app.config.model.ScreenImpl
import app.config.module.ButtonModuleImpl
import app.config.module.InputModuleImpl
import app.config.module.ModuleBase
import app.config.module.TextModule
import app.config.module.UnknownModule
import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Test

class ModuleTypeAdapterTest {

    @Test
    fun eachScreenElementBecomesTheModuleOfItsType() {
        val gson = GsonBuilder().registerTypeAdapter(ModuleBase::class.java, ModuleTypeAdapter()).create()
        val screen = gson.fromJson("""{"id":"pay","title":"Pay","elements":[
            {"type":"TEXT","id":"t","options":{"label":"Amount"}},
            {"type":"form_text","id":"i"},
            {"type":"FORM_BUTTON","id":"b"},
            {"type":"CHART","id":"c"},
            {"id":"n"}]}""", ScreenImpl::class.java)

        assertEquals(
            listOf(TextModule::class.java, InputModuleImpl::class.java, ButtonModuleImpl::class.java,
                UnknownModule::class.java, UnknownModule::class.java),
            screen.elements.map { it.javaClass })
        assertEquals("Amount", (screen.elements[0] as TextModule).label)
    }
}
