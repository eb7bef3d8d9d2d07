package app.ui;

/**
 * Runs one of three HistoryStore flushes, chosen by mode. It clears the matching scheduled-task
 * field first, so the field no longer points at a task that has already run.
 */
public final class HistoryResetTask implements Runnable {
   public final int mode;
   public final HistoryManager historyManager;

   public HistoryResetTask(HistoryManager historyManager, int mode) {
      this.mode = mode;
      this.historyManager = historyManager;
   }

   @Override
   public final void run() {
      // Clears the scheduled task, then flushes right away
      switch(this.mode) {
      // Mode 0 flushes the archive and mode 1 flushes the history. Any other value clears
      // pendingOverrideFlush and flushes the title overrides.
      case 0:
         HistoryStore.pendingArchiveFlush = null;
         HistoryStore.flushPendingArchive(this.historyManager, null);
         break;
      case 1:
         HistoryStore.pendingHistoryFlush = null;
         HistoryStore.flushPendingHistory(this.historyManager, null);
         break;
      default:
         HistoryStore.pendingOverrideFlush = null;
         HistoryStore.flushTitleOverrides(this.historyManager, null);
      }

   }
}
