// Marks pages as managed; %%email%% and %%device%% are filled in by the app from js_vars.
document.documentElement.setAttribute('data-imtgo', 'managed');
window.imtgoDevice = {email: '%%email%%', device: '%%device%%'};
