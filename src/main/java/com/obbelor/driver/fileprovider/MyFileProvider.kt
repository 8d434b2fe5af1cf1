package com.obbelor.driver.fileprovider

import androidx.core.content.FileProvider

/**
 * 自定义FileProvider，继承AndroidX的FileProvider
 */
class MyFileProvider : FileProvider()
