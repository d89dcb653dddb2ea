// Stand-in for com.angcyo.server.file.FileController (the controller of the com.angcyo server
// module, whose generated AndServer adapter and handlers are in the tree): keeps uploaded files
// in the app's "upload" folder and answers with where they went; a posted body is answered back.
package com.angcyo.server.file

import com.angcyo.library.app
import com.yanzhenjie.andserver.http.multipart.MultipartFile
import java.io.File

class FileController {

    /**The folder uploads go to*/
    fun uploadFolder(): File =
        (app().getExternalFilesDir("upload") ?: File(app().filesDir, "upload")).apply { mkdirs() }

    /**Saves [file] and gives the path it was saved to*/
    fun handleFileUpload(file: MultipartFile): Any? {
        val target = File(uploadFolder(), file.filename ?: file.name)
        file.transferTo(target)
        return target.absolutePath
    }

    /**Saves every file and gives their paths*/
    fun handleFileUpload(files: Array<MultipartFile>): Any? = files.map { handleFileUpload(it) }

    /**Answers with the body that was posted*/
    fun handleMessage(message: String): Any? = message
}
