/*
 * Three compile-time constant base URL strings for the API hosts.
 */
package unnamed

object ApiConfig {
    const val PROD_BASE_URL = "https://api.example"
    const val TEST_BASE_URL = "https://api-test.example"
    const val BACKUP_BASE_URL = "https://api.example"
}
