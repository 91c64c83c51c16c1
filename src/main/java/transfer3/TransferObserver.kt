/*
 * Declares nothing beyond what it inherits from TransferTask.
 */
package transfer3

import app.transfer.progress2.TransferTask

interface TransferObserver : TransferTask {


}
