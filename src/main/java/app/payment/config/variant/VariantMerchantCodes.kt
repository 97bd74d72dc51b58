package app.payment.config.variant

import app.config3.Environment2
import app.payment.config2.CodeConfig

class VariantMerchantCodes : CodeConfig {
    // The two merchant codes depend on the build environment
    override val merchantCodeA = when ("EnvironGooglePlay") {
        Environment2.ENVIRON_OAT.getString(),
        Environment2.ENVIRON_PROD.getString(),
        Environment2.ENVIRON_GOOGLE_PLAY.getString(),
        Environment2.ENVIRON_OEM.getString() -> "668800"
        else -> "600402"
    }
    /**
     * Unlike merchantCodeA, ENVIRON_OAT is absent here, so an OAT match gets "332211".
     */
    override val merchantCodeB = when ("EnvironGooglePlay") {
        Environment2.ENVIRON_PROD.getString(),
        Environment2.ENVIRON_GOOGLE_PLAY.getString(),
        Environment2.ENVIRON_OEM.getString() -> "664040"
        else -> "332211"
    }
    override val providerCodeA = "001001"
    override val providerCodeB = "921354"
    override val providerCodeC = "300000"
    override val providerCodeD = "921352"
    override val emptyCode = ""
}
